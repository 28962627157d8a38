#!/bin/sh
# Unpacks the AAR dependencies (classes into target/classes, resources beside) and runs Debian's aapt,
# which writes R for the app's two packages and for every AAR package that has resources.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes
RES="-S src/main/res"; PKGS="cn.com.ixvemex.kids2:com.duanqu.qupaisample"
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; (cd $d && jar xf ../$(basename $a))
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf ../../$d/classes.jar && rm -rf META-INF)
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -f $d/R.txt ] && [ -s $d/R.txt ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$PKGS"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(pwd)/$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > $T/test-classes/com_android_tools_test_config.tmp
mkdir -p $T/test-classes/com/android/tools && mv $T/test-classes/com_android_tools_test_config.tmp $T/test-classes/com/android/tools/test_config.properties
