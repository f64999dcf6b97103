#!/usr/bin/env bash
# app module, generate-sources: Debian's aapt over the app's res + every AAR's res (from ../libs):
# R.java for the app, for each R package that the code names and for every library package
# (--extra-packages) into target/generated-sources/r, the binary resource package target/resources.ap_,
# and com/android/tools/test_config.properties, which Robolectric reads to find the manifest and resources.
# usage: aapt.sh <app package> <libs module dir> <application id>
set -euo pipefail
PKG="$1"; LIBS="$2"; APP_ID="$3"; T=target; M=../src/main
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
for r in "$LIBS"/target/aar/*/res; do [ -d "$r" ] && res_args+=(-S "$r"); done
own=com.zaltavia.module_findyr:com.zaltavia.module_wallpaper:com.zaltavia.module_mine:com.zaltavia.module_login:com.zaltavia.module_common:com.zaltavia.module_ad:com.zaltavia.frame.common:com.zaltavia.view
extra=$( (sort -u "$LIBS/target/aar/packages.txt"; tr ':' '\n' <<<"$own") | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$M/AndroidManifest.xml" -S "$M/res" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra" --rename-manifest-package "$APP_ID"
# the installed app's package (applicationId) differs from the R package, as in a Gradle build
sed "s/package=\"$PKG\"/package=\"$APP_ID\"/" "$M/AndroidManifest.xml" > "$T/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "aapt.sh: R for $PKG and $(tr ':' '\n' <<<"$extra" | wc -l) more packages"
