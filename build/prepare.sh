#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs onto the class paths, makes R and the resource
# apk with Debian's aapt, builds the MakSekure stand-in library and writes Robolectric's config.
# $1: target directory, $2: java.home (for the JNI headers).
set -euo pipefail
T=$1
res=() pk=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  mkdir -p "$dest"
  for aar in "$T"/aar/$scope/*/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*'
    [ $scope = test ] && continue
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F "$T/resources.ap_"
mkdir -p "$T/native" "$T/test-classes/com/android/tools"
gcc -shared -fPIC -I"$2/include" -I"$2/include/linux" stubs/native/maksekure.c -o "$T/native/libMakSekure.so"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=bc.gn.poster.photoeditor\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
