#!/usr/bin/env bash
# Android build step for Maven (called by the pom with the target folder): unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class path, and makes R and the
# resource package with Debian's aapt, then tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
manifest=src/main/AndroidManifest.xml

# main AARs go to target/classes, test AARs (androidx.test:monitor) to target/test-classes
resources=(-S src/main/res)
packages=(world.media.convert.video)
for kind in main test; do
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aar/$kind/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
        if [ "$kind" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            resources+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done

# aapt writes one package's R.java a run, into -J or its package's folders there
generated=$target/generated-sources/r
rm -rf "$generated"
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
    out=$target/aapt/$package
    rm -rf "$out"
    mkdir -p "$out/${package//.//}" "$generated/${package//.//}"
    aapt package -f -m --auto-add-overlay -M "$manifest" "${resources[@]}" -I "$framework" \
        -J "$out" --custom-package "$package"
    mv "$(find "$out" -name R.java)" "$generated/${package//.//}/R.java"
done
aapt package -f --auto-add-overlay -M "$manifest" "${resources[@]}" -A src/main/assets -I "$framework" \
    -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/$manifest
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=world.media.convert.video
EOF
