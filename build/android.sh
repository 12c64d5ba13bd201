#!/usr/bin/env bash
# Android's build steps for Maven: puts the AAR libraries' classes into target/classes, links the
# app's res/ with theirs through Debian's aapt (R for the app and each library, resources.ap_ and
# Robolectric's test_config.properties) and builds native-lib for this machine with cmake.
set -euo pipefail
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $(tr ':' ' ' < $t/aars.txt); do
  d=$t/aar/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview's R.java is in the sources, with the ids that res/values/public.xml pins
  if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.calrolin.textbook.gujarati.textbook.textbookyduniya
PROPS
cmake -S src/main/cpp -B $t/native -DJAVA_HOME="$JAVA_HOME" > /dev/null
cmake --build $t/native > /dev/null
