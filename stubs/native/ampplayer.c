/*
 * Stand-in for the native player engine (libampplayer and the FFmpeg and OpenSL ES libraries it
 * loads; none of them is in the sources): every call of com.misalia.ampplayer.AmpPlayer succeeds
 * (returns 0) and plays nothing, reports the player's state as the engine does (playing once told to
 * play or resume, paused, stopped; every other part of the state stays empty) and finds no device.
 * Built for the host JVM by scripts/native-stand-in.sh (run by the build), so that the app runs
 * under Robolectric.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
/* As the engine, reports from a thread of its own, in order; a state that a newer one replaces
 * before it is sent is not sent. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static JavaVM *vm;
static jclass player;
static const char *pending;
static void *send_states(void *unused) {
  JNIEnv *env;
  (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
  for (;;) {
    pthread_mutex_lock(&lock);
    while (!pending) pthread_cond_wait(&changed, &lock);
    const char *status = pending;
    jclass cls = (*env)->NewLocalRef(env, player);
    pending = NULL;
    pthread_mutex_unlock(&lock);
    char json[512];
    snprintf(json, sizeof json, "state|{\"time\":{\"source\":\"none\",\"continuous_sync_status\":\"stopped\"},"
        "\"files\":{\"files_manager_status\":\"stopped\"},\"player\":{\"status\":\"%s\",\"volume\":1.0},"
        "\"ampstream\":{\"status\":\"stopped\",\"clients_address\":[]},\"marking\":{\"status\":\"stopped\"},"
        "\"discovery\":{\"status\":\"stopped\",\"discovered_devices\":[]}}", status);
    jstring state = (*env)->NewStringUTF(env, json);
    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "nStatusChange", "(Ljava/lang/String;)V"), state);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, state);
    (*env)->DeleteLocalRef(env, cls);
  }
  return NULL;
}
static jint report(JNIEnv *env, jclass cls, const char *status) {
  pthread_mutex_lock(&lock);
  if (!vm) {
    pthread_t thread;
    (*env)->GetJavaVM(env, &vm);
    pthread_create(&thread, NULL, send_states, NULL);
  }
  if (!player || !(*env)->IsSameObject(env, player, cls)) player = (*env)->NewGlobalRef(env, cls);
  pending = status;
  pthread_cond_signal(&changed);
  pthread_mutex_unlock(&lock);
  return 0;
}
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nInit(JNIEnv *env, jclass cls, jint sampleRate, jint bufferSize, jstring downloadsPath) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nPlay(JNIEnv *env, jclass cls, jstring uri, jlong fromTime) { return report(env, cls, "playing"); }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nPlayWithSink(JNIEnv *env, jclass cls, jstring metadataJson) { return report(env, cls, "playing"); }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSinkPush(JNIEnv *env, jclass cls, jshortArray samples, jint nSamples) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSinkSetFormat(JNIEnv *env, jclass cls, jint channels, jint sampleRate) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nPlayWithMetadata(JNIEnv *env, jclass cls, jstring metadataJson) { return report(env, cls, "playing"); }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nStop(JNIEnv *env, jclass cls) { return report(env, cls, "stopped"); }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nPause(JNIEnv *env, jclass cls) { return report(env, cls, "paused"); }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nResume(JNIEnv *env, jclass cls) { return report(env, cls, "playing"); }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nResumeWithStartTime(JNIEnv *env, jclass cls, jlong fromTime) { return report(env, cls, "playing"); }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSetVolume(JNIEnv *env, jclass cls, jfloat gain) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSetOffset(JNIEnv *env, jclass cls, jint offset) { return 0; }
JNIEXPORT jlong JNICALL Java_com_misalia_ampplayer_AmpPlayer_nGetClock(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSetClock(JNIEnv *env, jclass cls, jlong clock) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nAmpStreamServerStart(JNIEnv *env, jclass cls, jstring sinkUri) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nAmpStreamServerStop(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSpeakerServerStart(JNIEnv *env, jclass cls, jstring name, jboolean onlyOnLocalhost) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSpeakerServerStop(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSpeakerRequestConnect(JNIEnv *env, jclass cls, jstring filter, jint tag) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSpeakerRequestDisconnect(JNIEnv *env, jclass cls, jstring filter) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSpeakerRequestMarkingStart(JNIEnv *env, jclass cls, jstring filter) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSpeakerRequestMarkingStop(JNIEnv *env, jclass cls, jstring filter) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nSyncClock(JNIEnv *env, jclass cls, jstring urls) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nPlaySyncTone(JNIEnv *env, jclass cls, jboolean enableLowLatencyDetection, jstring markingId, jboolean rejectBackground) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nMarkingStart(JNIEnv *env, jclass cls, jstring id, jboolean rejectBackground, jstring filter) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nMarkingSetDevices(JNIEnv *env, jclass cls, jstring capabilities) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nMarkingStop(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nDiscoveryStart(JNIEnv *env, jclass cls, jstring uid, jboolean withMyDevice, jstring capabilities) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nDiscoverySetActiveScan(JNIEnv *env, jclass cls, jboolean isActive) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nDiscoverySetCapabilities(JNIEnv *env, jclass cls, jstring capabilities) { return 0; }
JNIEXPORT jint JNICALL Java_com_misalia_ampplayer_AmpPlayer_nDiscoveryStop(JNIEnv *env, jclass cls) { return 0; }
