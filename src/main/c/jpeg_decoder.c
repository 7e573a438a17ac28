#include <jni.h>
#include <turbojpeg.h>

jboolean Java_com_obmenix_isxc_jpeg_JpegDecoder_decode(JNIEnv *env, jobject self, jbyteArray pixels, jint width, jint height, jbyteArray buf, jint offset, jint length, jboolean isColor)
{
    tjhandle handle = tjInitDecompress();
    unsigned char *out = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    unsigned char *in = (*env)->GetPrimitiveArrayCritical(env, buf, NULL);
    int result = tjDecompress2(handle, in + offset, length, out, width, 0, height, isColor ? TJPF_BGR : TJPF_GRAY, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, buf, in, JNI_ABORT);
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, out, 0);
    tjDestroy(handle);
    return result == 0;
}

jintArray Java_com_obmenix_isxc_jpeg_JpegDecoder_getSizeAndColor(JNIEnv *env, jclass cls, jbyteArray buf)
{
    jint params[3] = {0}, colorspace;
    jsize length = (*env)->GetArrayLength(env, buf);
    tjhandle handle = tjInitDecompress();
    unsigned char *in = (*env)->GetPrimitiveArrayCritical(env, buf, NULL);
    int result = tjDecompressHeader3(handle, in, length, &params[0], &params[1], &params[2], &colorspace);
    (*env)->ReleasePrimitiveArrayCritical(env, buf, in, JNI_ABORT);
    tjDestroy(handle);
    if (result || !params[0])
    {
        return NULL;
    }
    params[2] = colorspace != TJCS_GRAY;
    jintArray array = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, array, 0, 3, params);
    return array;
}
