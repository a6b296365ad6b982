#!/bin/bash
# Unpacks each AAR's classes onto the class path and compiles the app's and the AARs' resources with aapt.
# $1: the build directory (target by default).
set -euo pipefail
cd "$(dirname "$0")"
t=$(realpath -m "${1:-target}")
mkdir -p "$t/classes" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  # unzip exits 11 for a jar that holds nothing but META-INF (an umbrella AAR's)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { (cd "$t/classes" && unzip -qo "$j" -x 'META-INF/*') || [ $? -eq 11 ]; }
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/classes/resources.ap_"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/classes/resources.ap_
android_custom_package=com.gardadex
P
