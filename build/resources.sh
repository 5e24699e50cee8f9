#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, builds the bundled database
# from its SQL, runs Debian's aapt to make R.java and target/resources.ap_,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
package="$1"
cd "$(dirname "$0")/.."
top=$(pwd)
target="$top/target"
rm -rf "$target/aar" "$target/aar-classes" "$target/assets"
mkdir -p "$target/aar" "$target/aar-classes" "$target/assets/databases" \
    "$target/generated-sources/r" "$target/test-config/com/android/tools"

res_args=()
packages=()
while IFS= read -r aar; do
    dir="$target/aar/$(basename "$(dirname "$(dirname "$aar")")")-$(basename "${aar%.aar}")"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/aar-classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done < <(find "$target/aars" -name '*.aar' | sort)

sqlite3 "$target/assets/databases/calories_db1.db" < src/main/database/calories_db1.sql

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A "$target/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
PROPS
