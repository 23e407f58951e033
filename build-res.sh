#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs' classes onto the class paths and compiles the
# app's resources with theirs into R.java and an .ap_ that Robolectric loads through
# com/android/tools/test_config.properties.
# Usage: build-res.sh <target dir> <project dir> <framework-res.apk>
set -e
t=$1; b=$2; framework=$3
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(); pkgs=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in "$t"/aars/$scope/*.aar; do
    d=$t/aars/x/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && unzip -qqo "$j" -x 'META-INF/*' || [ $? = 11 ]); fi
    done
    [ $scope = main ] || continue
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
  done
done
aapt package -f -m --auto-add-overlay -M "$b/src/main/AndroidManifest.xml" -S "$b/src/main/res" "${res[@]}" \
  -A "$b/src/main/assets" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalnerio.xiding\n' \
  "$b/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
