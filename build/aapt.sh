#!/usr/bin/env bash
# Unpacks the library AARs copied to target/aar-files (classes into target/classes, where javac and the
# tests find them), then makes R for the app, the core and every AAR package with Debian's aapt,
# and the resources apk plus test_config.properties that Robolectric's resource mode reads.
set -euo pipefail
t=target
rm -rf $t/aars $t/generated-sources/r && mkdir -p $t/aars $t/classes $t/generated-sources/r $t/test-config/com/android/tools
res=() pkgs=(com.mirefen.core)
for a in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$p" != androidx.cardview ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=center.streaming.isetskoeradio
PROPS
