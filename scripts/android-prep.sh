#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Run by maven-antrun-plugin in generate-sources.
#  1. extract every AAR copied by dependency:copy-dependencies (target/aar-files/{main,test}/**.aar)
#     into target/aar/{main,test}/<group path>/<artifactId>/<version>/
#  2. aapt (v1, Debian): app res + every AAR res -> target/generated-sources/r/**/R.java
#     (app package, every library package that has resources, extra app packages) and
#     target/resources.ap_ (binary resources + assets) for Robolectric.
# The pom then unzips the extracted classes.jar / libs/*.jar into target/classes (main)
# and target/test-classes (test-scope AARs such as androidx.test:monitor).
# Usage: scripts/android-prep.sh <project basedir> <build dir>
set -euo pipefail
BASE=${1:?basedir}; BUILD=${2:?build dir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_APP_PACKAGES=(com.evnonex.ads com.evnonex.instapicframe)
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. extract AARs (jar is always there with the JDK; unzip may not be)
for scope in main test; do
  src=$BUILD/aar-files/$scope; dst=$BUILD/aar/$scope
  rm -rf "$dst"; mkdir -p "$dst"
  [ -d "$src" ] || continue
  while IFS= read -r aar; do
    rel=${aar#"$src"/}; out=$dst/$(dirname "$rel")
    mkdir -p "$out" && (cd "$out" && jar xf "$aar")
  done < <(find "$src" -name '*.aar' | LC_ALL=C sort)
done

# 2. aapt
res_args=(); pkgs=("${EXTRA_APP_PACKAGES[@]}")
while IFS= read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # a library needs its own R class only if it has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done < <(find "$BUILD/aar/main" -name AndroidManifest.xml -printf '%h\n' | LC_ALL=C sort)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$APK" \
  --extra-packages "$extra"
set +x
# A manifest that declares a custom <permission> makes aapt also write Manifest.java for the app
# package AND for every --extra-packages package. The app has its own Manifest.java: drop them all.
find "$GEN" -name Manifest.java -delete
