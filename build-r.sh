#!/bin/sh
# Runs in generate-sources: unpacks the support library's AARs onto the class paths and makes R
# (the app's and each AAR's package) and target/resources.ap_ with Debian's aapt, for Robolectric.
set -e
ROOT=$1
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=""
PKGS=""
for kind in main test; do
    out=$T/classes
    [ $kind = test ] && out=$T/test-classes
    for aar in "$T"/aars/$kind/*.aar; do
        [ -f "$aar" ] || continue
        dir=$T/aars/$kind/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ $kind = main ]; then
            [ -d "$dir/res" ] && RES="$RES -S $dir/res"
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            PKGS="$PKGS${PKGS:+:}$pkg"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" $RES \
    -A "$ROOT/src/main/assets" -I "$FRAMEWORK" --extra-packages "$PKGS" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telvazo.gamesforkids.puzzle.brawlstars
PROPS
