#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar/files on the class path (their classes unpacked into
# target/aar/classes), links the app's resources with theirs into target/resources.apk with Debian's aapt,
# writes the R classes to target/generated-sources/r, and tells Robolectric where the APK is.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
plugins=tools/kotlin-compiler-plugins
[ -f $plugins/target/kotlin-android-compiler-plugins-1.7.22.jar ] || mvn -q -B -f $plugins/pom.xml package

mkdir -p $t/aar/x $t/aar/classes
for f in $t/aar/files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d $t/aar/x/$n ] && continue
  unzip -q -o -d $t/aar/x/$n "$f" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt 2>/dev/null || true
  # aapt (v1) knows ids declared as <item type="id">, not the newer <id> tag
  [ -d $t/aar/x/$n/res/values ] && sed -i 's/<id name=/<item type="id" name=/g' $t/aar/x/$n/res/values/*.xml
  for j in $t/aar/x/$n/classes.jar $t/aar/x/$n/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o -d $t/aar/classes "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
done

# every AAR with resources gets an R of its own package; androidx.cardview's R is the app's own source
res=() pkgs=com.pelnetia.ysmart:com.pelnetia.base:com.pelnetia.base_ui:com.pelnetia.feature.cart:com.pelnetia.feature.product
for d in $t/aar/x/*/; do
  [ -s $d/R.txt ] || continue
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ "$p" = androidx.cardview ] || pkgs=$pkgs:$p
done
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.apk

mkdir -p $t/generated-test-resources/com/android/tools
cat > $t/generated-test-resources/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.pelnetia
CONF
