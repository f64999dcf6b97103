#!/usr/bin/env bash
# libs module, generate-sources: maven-dependency-plugin has copied every AAR to target/aars.
# Puts each AAR's classes.jar (+ libs/*.jar) into target/classes (this module's output, so every
# module that depends on it gets the classes), and leaves each AAR's res/ in target/aar/<name>/res,
# patched for Debian's aapt (v1), with the list of their packages, for the app's aapt step.
set -euo pipefail
T=target
rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes"
: > "$T/aar/packages.txt"
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  unzip -q -o "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$T/classes"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AAR res is written for aapt2; make it acceptable to aapt v1
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    echo "$p" >> "$T/aar/packages.txt"
  else
    rm -rf "$d/res"
  fi
done
echo "unpack-aars.sh: $(ls "$T"/aars/*.aar | wc -l) AARs unpacked"
