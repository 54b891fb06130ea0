#!/bin/bash
# Unpacks the androidx AARs (classes.jar onto the class path, res/ for aapt), builds R and the
# resources package with Debian's aapt, builds the native-lib stand-in, and points Robolectric at
# the results.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
manifest="$root/002_com/src/main/AndroidManifest.xml"
mkdir -p "$target/classes" "$target/aar-x" "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"
res_args=(-S "$root/002_com/src/main/res")
packages="com.selsalio.autoapp"
for aar in "$target"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$target/aar-x/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # This aapt reads ids only in the <item type="id"> form.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M "$manifest" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/res.ap_"
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$target/native/libnative-lib.so" "$root/stubs/native/native-lib.c"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/res.ap_
android_merged_assets=$root/002_com/src/main/assets
PROPS
