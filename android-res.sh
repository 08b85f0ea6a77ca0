#!/usr/bin/env bash
# Run by Maven at generate-sources as: android-res.sh <project.build.directory>
# 1. unzips each AAR that maven-dependency-plugin copied to target/aar; its classes go to target/classes,
# 2. one aapt call: R.java for the app and for each AAR with resources, plus target/resources.ap_,
# 3. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
set -euo pipefail
cd "$(dirname "$0")"
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  echo "android-res.sh: aapt, unzip or $fw missing; run .ci/run or: apt-get install aapt android-framework-res unzip" >&2
  exit 1
fi

mkdir -p "$out/classes"
libres=() libpkgs=()
for aar in "$out"/aar/*.aar; do
  lib=${aar%.aar}
  rm -rf "$lib" && unzip -qo "$aar" -d "$lib"
  for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -n "$(ls -A "$lib/res" 2>/dev/null)" ]; then
    libres+=(-S "$lib/res")
    [[ $(<"$lib/AndroidManifest.xml") =~ package=\"([^\"]+)\" ]] && libpkgs+=("${BASH_REMATCH[1]}")
  fi
done

gen=$out/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${libpkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" -A src/main/assets \
  -I "$fw" ${extra:+--extra-packages "$extra"} -J "$gen" -F "$out/resources.ap_"

cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.syvavan.tv
PROPS
