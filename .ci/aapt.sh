#!/bin/bash
# Makes R (the app's, its extra packages' and the support libraries') and the compiled resources with Debian's aapt.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes; S=; P=
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $T/aars/$n; unzip -qo $f -d $T/aars/$n
  if [ -f $T/aars/$n/classes.jar ]; then unzip -qo $T/aars/$n/classes.jar -d $T/classes -x 'META-INF/*'; fi
  if [ -d $T/aars/$n/res ]; then S="$S -S $T/aars/$n/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aars/$n/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages cn.miteren.zhuntiku:com.lecloud.skin${P} -J $T/generated-sources/r -F $T/resources.ap_
