#!/usr/bin/env bash
# Build step (generate-sources): Maven puts no .aar on a classpath, so this unpacks each AAR that the
# build depends on, copies its classes into target/classes, and runs Debian's aapt over src/main/res and
# the AARs' res. aapt makes R for the app, for com.mivivia.ane.onetrust and for each AAR package, and the
# resource apk that Robolectric loads (named in target/test-classes/com/android/tools/test_config.properties).
# Usage: package-resources.sh <project dir> <runtime AAR files> <all AAR files, tests' too>  (each joined by ':')
set -euo pipefail
base=$1
target=$base/target
manifest=$base/src/main/AndroidManifest.xml
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=com.mivivia.ane.onetrust
IFS=: read -ra aars <<< "$2"
for aar in "${aars[@]}"; do
  dir=$target/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'; fi
  # support-compat: its classes only, its res clashes with androidx.core's
  case $aar in *support-compat*) continue ;; esac
  if [ -d "$dir/res" ]; then
    # aapt v1 does not read aapt2's <id name="x"/> shorthand
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
# the AARs that only the tests use (Robolectric's): their classes go to the tests
IFS=: read -ra all <<< "$3"
for aar in "${all[@]}"; do
  case ":$2:" in *":$aar:"*) continue ;; esac
  unzip -qo "$aar" classes.jar -d "$target/aars/test"
  unzip -qo "$target/aars/test/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$manifest" "$target/resources.ap_" "$app" > "$target/test-classes/com/android/tools/test_config.properties"
