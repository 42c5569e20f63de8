#!/bin/bash
# The resource package Robolectric loads and the R classes, by Debian's aapt2, over src/main/res
# and the res of each AAR (aapt 1 can't read the AndroidX AARs' res):
#   resources.sh ROOT AARS WORK GEN_R OUT_AP [extra R packages, colon-separated]
# Each AAR's -v31+ folders and the android:lStar attr (API 31, not in Debian's API 29
# framework-res) are left out. R is written for every AAR package and the extra packages.
set -e
ROOT=$1; AARS=$2; WORK=$3; GEN=$4; OUT=$5; EXTRA=$6
rm -rf $WORK $GEN && mkdir -p $WORK/aar $WORK/flat $GEN
PK=""
for f in $AARS/*.aar; do
  n=$(basename $f .aar); mkdir -p $WORK/aar/$n
  unzip -qo $f 'res/*' AndroidManifest.xml -d $WORK/aar/$n 2>/dev/null || true
  p=$(grep -so 'package="[^"]*"' $WORK/aar/$n/AndroidManifest.xml | cut -d'"' -f2 || true)
  [ -n "$p" ] && PK="$PK:$p"
  [ -d $WORK/aar/$n/res ] || continue
  rm -rf $WORK/aar/$n/res/*-v3[1-9]* $WORK/aar/$n/res/*-v[4-9][0-9]*
  [ -f $WORK/aar/$n/res/values/values.xml ] && sed -i '/<attr name="android:lStar"\/>/d' $WORK/aar/$n/res/values/values.xml
  [ "$(ls $WORK/aar/$n/res)" ] && aapt2 compile --dir $WORK/aar/$n/res -o $WORK/flat/$n.zip
done
aapt2 compile --dir $ROOT/src/main/res -o $WORK/main.zip
L=""; for z in $WORK/flat/*.zip; do L="$L -R $z"; done
PK=$(echo "${PK#:}${EXTRA:+:$EXTRA}" | tr ':' '\n' | sort -u | paste -sd: -)
aapt2 link -o $OUT -I /usr/share/android-framework-res/framework-res.apk \
  --manifest $ROOT/src/main/AndroidManifest.xml --auto-add-overlay $L -R $WORK/main.zip \
  -A $ROOT/src/main/assets --java $GEN --non-final-ids --extra-packages $PK
