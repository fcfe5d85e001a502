#!/usr/bin/env sh
# Builds the native stand-in for the host (x86_64 or arm64 Linux) into OUT (default: ./lib):
# libVEBase.so with every stand-in JNI method, and libAlvaZa.so, libAlvaZaImpl.so and
# libAudioRecorder.so, which the SDK also loads. Put OUT on java.library.path.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/lib}
mkdir -p "$out"
jni=$(dirname "$(find "${JAVA_HOME:-/usr/lib/jvm}" /usr/lib/jvm -name jni.h 2>/dev/null | head -1)")
[ -f "$jni/jni.h" ] || { echo "jni.h not found (install a JDK with headers)"; exit 1; }
md=$(dirname "$(find "$jni" -name jni_md.h | head -1)")
gcc -shared -fPIC -O2 -pthread -I"$jni" -I"$md" -o "$out/libVEBase.so" "$here/alvaza_stub.c"
for name in AlvaZa AlvaZaImpl AudioRecorder; do
    printf 'void alvaza_stub_%s(void) {}\n' "$name" | gcc -shared -fPIC -x c -o "$out/lib$name.so" -
done
echo "built: $out"
