# Unpacks the support library AARs, makes R and the resource APK with Debian's aapt,
# and builds the android-core JNI stand-in (stubs/native) for the tests.
set -e
T=target; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/native
S=""; P="com.pelveno.reader"
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../../../$a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.ixbeno.pdfreader.pdfviewer.editor \
  > $T/test-classes/com/android/tools/test_config.properties
J=$(dirname $(dirname $(readlink -f $(which javac))))
gcc -shared -fPIC -I$J/include -I$J/include/linux stubs/native/android-core.c -o $T/native/libandroid-core.so
