/* Stand-in for the native library "android-core" that PDFConfig loads: function() returns a plain string. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_pelveno_reader_adver_PDFConfig_function(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "android-core");
}
