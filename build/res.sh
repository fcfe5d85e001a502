#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, res beside them), makes their res readable by
# Debian's aapt v1, then generates R for the app and every R package the code imports, and the
# resource package that Robolectric loads (target/resources.ap_).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
resdirs=()
packages=(com.dalrivio.lite com.dalrivio.publik com.tapjoy.sdk com.welvelix.common.permissionguide
          com.welvelix.common.ad com.welvelix.common.ui com.welvelix.common.ui.thinklist
          com.welvelix.common.ad.melvinor com.welvelix.common.ad.admob com.welvelix.license
          com.welvelix.feedback com.welvelix.ad.think com.welvelix.ad.applovin com.alvaza)
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        if [ -d "$d/res" ]; then
            # aapt v1 can't read three AAPT2-isms
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
    fi
    stamp=$t/classes/.unpacked-$(basename "$aar")
    if [ ! -f "$stamp" ]; then
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qo "$jar" -d $t/classes -x "META-INF/MANIFEST.MF" 2>/dev/null || true; }
        done
        touch "$stamp"
    fi
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resdirs+=(-S "$d/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${resdirs[@]}" "${assets[@]}" --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/resources.ap_
