#!/usr/bin/env bash
# Runs in generate-sources: puts the classes of the unpacked AARs on the class path, has aapt make
# R.java for the app and every library package, and the resource APK, and writes Robolectric's
# test_config.properties.
set -euo pipefail
base=$1
target=$base/target
aar=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res_args=()
packages=(com.welmeto.framework mining.app.zxing com.shao.myrecycleview)
for file in "$aar"/*.aar; do
  name=$(basename "$file" .aar)
  dir=$aar/$name
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
  out=$target/classes
  case $name in *monitor-*|*espresso-*) out=$target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  case $name in *monitor-*|*espresso-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  --extra-packages "$extra" -J "$gen" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

bash "$base/stubs/server/make-keystore.sh" "$target"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dalralor.androidxsq001
PROPS
