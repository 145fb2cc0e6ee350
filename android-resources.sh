#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin, phase generate-sources) as:
#   android-resources.sh <basedir> <project.build.directory> <file listing the resolved .aar files>
# 1. unpacks every AAR Maven resolved and copies its classes.jar (and libs/*.jar)
#    content into target/classes, so kotlinc, javac and surefire all see it;
# 2. runs Debian's aapt (v1) over src/main/res plus every AAR's res/, against
#    the API 29 framework-res.apk, producing R.java for the app package and for
#    every AAR package (--extra-packages), and target/android/resources.ap_,
#    the binary resource table Robolectric loads (see test_config.properties).
set -euo pipefail
basedir=$1; builddir=$2; aarlist=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

out=$builddir/android; gen=$builddir/generated-sources/aapt; classes=$builddir/classes
rm -rf "$gen" "$out/ids-res"; mkdir -p "$out/aar" "$gen" "$classes" "$out/ids-res/values"
manifest=$basedir/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)

res_args=(-S "$basedir/src/main/res")
pkgs=(); rtxts=()
# Maven's resolution order (direct dependencies first) is used as aapt's
# overlay priority: with several -S, the first one that has a resource wins.
IFS=: read -r -a aars < <(tr -d '\n' < "$aarlist") || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$out/aar/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qq -o "$aar" -d "$dir"
    # aapt v1 rejects two forms that AGP writes into AAR values files; rewrite them
    # to their aapt v1 equivalents (same meaning):
    #   <id name="x"/>                         -> <item type="id" name="x"/>
    #   <attr format="..." name="android:y"/>  -> <attr name="android:y"/>
    # and androidx.core >= 1.7.0 lists the API 31 attribute android:lStar in its
    # ColorStateListItem styleable, unknown to API 29: a private float attr named
    # android_lStar keeps the R field name (ColorStateListItem_android_lStar) that
    # core's code reads; colors then take core's own app:lStar (no-op before 1.7.0).
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
        s{<attr\s+name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;'
    fi
    # framework-res.apk is API 29: resources qualified for API 30+ (e.g. core-splashscreen's
    # values-v31, which names android:windowSplashScreen*) can't be resolved by aapt v1; drop them
    rm -rf "$dir"/res/*-v3[0-9]*
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    rtxts+=("$dir/R.txt")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
  fi
done
rm -f "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class"

# aapt v1 rejects a reference @id/x that comes before the @+id/x defining it
# (aapt2 accepts it; material's layouts do it). Declare every id the AARs list
# in their R.txt up front, in one extra values file.
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  if [ ${#rtxts[@]} -gt 0 ]; then
    cat "${rtxts[@]}" | awk '$1=="int" && $2=="id" {print $3}' | sort -u \
      | sed 's#.*#  <item type="id" name="&"/>#'
  fi
  echo '</resources>'; } > "$out/ids-res/values/ids.xml"
res_args+=(-S "$out/ids-res")
extra_args=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi

assets_args=()
[ -d "$basedir/src/main/assets" ] && assets_args=(-A "$basedir/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" "${assets_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$gen" "${extra_args[@]}" \
  -F "$out/resources.ap_"

# aapt writes long javadoc tables into every R.java (about 4/5 of their size): drop them
find "$gen" -name R.java -print0 | xargs -0 -r perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, ${#pkgs[@]} library R packages -> $out/resources.ap_"
