#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) from the project directory.
# Inputs (written by maven-dependency-plugin:build-classpath, in Maven's resolution order):
#   target/aar/main.txt  compile-scope AAR files, ':'-separated
#   target/aar/test.txt  all AAR files (test scope included), ':'-separated
# Does:
#   1. unzips each AAR into target/aar/NN-<artifact>/ (NN keeps resolution order)
#   2. puts compile-scope AARs' classes.jar (+ libs/*.jar) into target/classes,
#      test-only AARs' classes (androidx.test:monitor, espresso-idling-resource) into target/test-classes
#   3. runs aapt once over app res + every AAR res -> target/resources.ap_ + R.java (app + AAR packages)
#   4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
set -euo pipefail

APP_PKG=norrelin.dailyearnmoney.spintowin
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
BASE=$(pwd)
T=$BASE/target
OUT=$T/aar
GEN=$T/generated-sources/r

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN" "$T/tmp"

# file.aar -> unpacked dir; prints the dir
unpack() {
  local aar=$1 idx=$2 dir
  dir=$OUT/$(printf '%02d' "$idx")-$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  echo "$dir"
}

# classes.jar and libs/*.jar of an unpacked AAR -> directory $2
add_classes() {
  local dir=$1 dest=$2 j
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  return 0
}

IFS=':' read -r -a MAIN <<<"$(cat "$OUT/main.txt")"
IFS=':' read -r -a ALL <<<"$(cat "$OUT/test.txt")"

RES_ARGS=() PKGS=() i=0
for aar in "${MAIN[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i + 1))
  dir=$(unpack "$aar" "$i")
  add_classes "$dir" "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case ":$(IFS=:; echo "${PKGS[*]:-}"):" in *":$pkg:"*) ;; *) PKGS+=("$pkg") ;; esac
  fi
done

for aar in "${ALL[@]}"; do
  [ -n "$aar" ] || continue
  case " ${MAIN[*]} " in *" $aar "*) continue ;; esac
  i=$((i + 1))
  add_classes "$(unpack "$aar" "$i")" "$T/test-classes"
done

ASSET_ARGS=()
[ -d src/main/assets ] && ASSET_ARGS=(-A src/main/assets)

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
