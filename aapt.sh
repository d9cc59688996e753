#!/bin/bash
# Usage: aapt.sh <basedir> <target dir> "<excluded sources>".
# 1. src/main/java, less the files the pom leaves out, -> target/main-src (the sources compiled).
# 2. each AAR that maven-dependency-plugin copied to target/aar/{main,test}: classes.jar -> target/classes
#    (test AARs -> target/test-classes); aapt makes R.java for the app and each library with resources,
#    target/resources.ap_ and com/android/tools/test_config.properties (which Robolectric reads).
set -euo pipefail
B=$1; T=$2; EXCLUDED=${3:-}; A=$T/aar; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/main-src $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/generated-test-resources/aapt/com/android/tools
cp -r $B/src/main/java $T/main-src
for f in $EXCLUDED; do rm -f "$T/main-src/$f"; done
RES=(-S $B/src/main/res); PKGS=()
for f in $A/main/*.aar $A/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  case $f in $A/test/*) OUT=$T/test-classes ;; *) OUT=$T/classes ;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $OUT
  if [ $OUT = $T/classes ] && [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    # aapt 1 doesn't know aapt2's <id name="x"/> shorthand
    sed -i -E 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' $d/res/values*/*.xml 2>/dev/null || true
    RES+=(-S $d/res); PKGS+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
  fi
done
ASSETS=(); [ -d $B/src/main/assets ] && ASSETS=(-A $B/src/main/assets)
aapt package -f -m --auto-add-overlay -M $B/src/main/AndroidManifest.xml -I $FW "${RES[@]}" "${ASSETS[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > $T/generated-test-resources/aapt/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
P
