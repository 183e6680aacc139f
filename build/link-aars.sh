#!/usr/bin/env bash
# Build step run by Maven after copy-dependencies: puts the AARs' classes on the class path,
# links their resources with the app's through Debian's aapt, compiles the R classes of the AARs'
# packages, and fetches react-native-screens' fragment restoration sources from npm.
set -euo pipefail
rnscreens_version=$1
t=target
rm -rf $t/aar $t/r
mkdir -p $t/aar $t/r $t/classes $t/generated-sources/rnscreens
res=() packages=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -q -o "$a" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  if [ -d "$d/res" ]; then
    # aapt 1 reads no <id> tags, and the API 29 framework it links against has no lStar.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R class is the committed src/main/java/ru/prividor/warehouse/R.java.
rm $t/r/ru/prividor/warehouse/R.java

tgz=$t/react-native-screens-$rnscreens_version.tgz
[ -f "$tgz" ] || (cd $t && npm pack --silent "react-native-screens@$rnscreens_version" >/dev/null)
tar xzf "$tgz" -C $t/generated-sources/rnscreens --strip-components=5 \
  package/android/src/main/java/com/swmansion/rnscreens/fragment/restoration
mkdir -p $t/r/com/swmansion/rnscreens
cat > $t/r/com/swmansion/rnscreens/BuildConfig.java <<'JAVA'
package com.swmansion.rnscreens;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.swmansion.rnscreens";
}
JAVA
javac --release 17 -nowarn -d $t/classes $(find $t/r -name '*.java')
