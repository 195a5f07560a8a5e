#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: src/main/res with the resources of the AARs that
# Maven copied into target/aar (each unpacked here beside its file), into target/resources.ap_ and
# one R.java per package, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
aars=target/aar
# app.xml copies the sources that compile into target/app/src afresh on each build.
rm -rf target/app/src
for f in $aars/*.aar; do
  [ -f ${f%.aar}/classes.jar ] || unzip -qo $f -d ${f%.aar}
done
# aapt 1 rejects <id name="x"/> in values files; <item type="id" name="x"/> means the same.
{ grep -rl '<id name=' $aars/*/res/values* || true; } | xargs -r sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g'
res=(-S src/main/res)
packages=com.prirator.slideshow_lib:jp.garlevio.prirator.picasadaydream.tv
for aar in $aars/*/; do
  [ -d $aar/res ] && res+=(-S $aar/res)
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/AndroidManifest.xml | head -1)
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p target/generated-sources/r target/robolectric/com/android/tools
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages $packages -F target/resources.ap_
cat > target/robolectric/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=jp.garlevio.prirator.picasadaydream
END
