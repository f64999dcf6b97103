#!/usr/bin/env bash
# app module, generate-sources: target/src mirrors ../src/main/java (links), less every file that
# the README lists under "Left out of the build" (a line "- `path` ..." with path under src/main/java).
set -euo pipefail
SRC=../src/main/java; T=target/src
rm -rf "$T"; mkdir -p "$T"
left=$(sed -n '/^## Left out of the build/,/^## /p' ../README.md | sed -n 's/^- `\(src\/main\/java\/[^`]*\)`.*/\1/p' | sed 's#^src/main/java/##')
n=0
while IFS= read -r f; do
  f=${f#./}
  if grep -qxF "$f" <<<"$left"; then n=$((n+1)); continue; fi
  mkdir -p "$T/$(dirname "$f")"
  ln -s "$(cd "$SRC" && pwd)/$f" "$T/$f"
done < <(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sort)
echo "select-sources.sh: $(find "$T" -type l | wc -l) files selected, $n left out"
