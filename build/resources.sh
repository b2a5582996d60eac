#!/bin/bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path,
# packs the module zips, and runs Debian's aapt to make R.java and the resource APK.
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
mkdir -p $T/classes $T/aar $T/aarres $T/assets-gen $T/generated-sources/r $T/test-classes/com/android/tools
packages=()
resdirs=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aar/$name
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt v1 rejects a few forms newer AARs use; rewrite a copy.
    rm -rf "$T/aarres/$name"; cp -r "$aar/res" "$T/aarres/$name"
    find "$T/aarres/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$T/aarres/$name" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$T/aarres/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# Install-time and on-demand modules: each folder under src/main/modules becomes <name>.zip.
rm -f $T/assets-gen/*.zip
(cd $T/ipadic && zip -qrj $T/assets-gen/commondata.zip $(find . -name '*.bin' | sort))
for m in src/main/modules/*/; do
  [ -d "$m" ] && (cd "$m" && zip -qr "$T/assets-gen/$(basename "$m").zip" .)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" -A src/main/assets -A $T/assets-gen \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=obdalor.jlptn3listening
PROPS
