/*
 * Stand-in for the native game (libgame.so), which this repository doesn't have.
 * It implements every native method that the Java side declares and reports each call,
 * with its arguments, through android.util.Log under the tag "NativeGame".
 * The values it returns come from system properties a run sets, 0 when unset:
 * game.registrationTime (seconds) and game.characterLevel.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define P(name) Java_ru_pelraro_games_BattleCore_##name

static void report(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "NativeGame"), (*env)->NewStringUTF(env, msg));
}

/* Appends a Java string (or "null") to buf. */
static void append(JNIEnv *env, char *buf, size_t size, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
    strncat(buf, c, size - strlen(buf) - 1);
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void reportIdString(JNIEnv *env, const char *name, jint id, jstring s) {
    char buf[4096];
    snprintf(buf, sizeof buf, "%s %d ", name, id);
    append(env, buf, sizeof buf, s);
    report(env, buf);
}

static jint property(JNIEnv *env, const char *key) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, key));
    if (!value) return 0;
    const char *c = (*env)->GetStringUTFChars(env, value, NULL);
    jint result = (jint) atol(c);
    (*env)->ReleaseStringUTFChars(env, value, c);
    return result;
}

JNIEXPORT void JNICALL P(JniBridge_setSocialNetState)(JNIEnv *env, jclass c, jint id, jint state) {
    char buf[64];
    snprintf(buf, sizeof buf, "setSocialNetState %d %d", id, state);
    report(env, buf);
}

JNIEXPORT void JNICALL P(JniBridge_setSocialNetResult)(JNIEnv *env, jclass c, jint id, jint type, jint code) {
    char buf[96];
    snprintf(buf, sizeof buf, "setSocialNetResult %d %d %d", id, type, code);
    report(env, buf);
}

JNIEXPORT void JNICALL P(JniBridge_setSocialNetResultString)(JNIEnv *env, jclass c, jint id, jint type, jint code, jstring s) {
    char buf[4096];
    snprintf(buf, sizeof buf, "setSocialNetResultString %d %d %d ", id, type, code);
    append(env, buf, sizeof buf, s);
    report(env, buf);
}

JNIEXPORT void JNICALL P(JniBridge_setSocialNetUserId)(JNIEnv *env, jclass c, jint id, jstring userId, jstring extra) {
    char buf[4096];
    snprintf(buf, sizeof buf, "setSocialNetUserId %d ", id);
    append(env, buf, sizeof buf, userId);
    strncat(buf, " ", sizeof buf - strlen(buf) - 1);
    append(env, buf, sizeof buf, extra);
    report(env, buf);
}

JNIEXPORT void JNICALL P(JniBridge_onGotFriendsIds)(JNIEnv *env, jclass c, jint id, jstring ids) {
    reportIdString(env, "onGotFriendsIds", id, ids);
}

JNIEXPORT void JNICALL P(JniBridge_onGotUserId)(JNIEnv *env, jclass c, jint id, jstring userId) {
    reportIdString(env, "onGotUserId", id, userId);
}

JNIEXPORT void JNICALL P(JniBridge_setFriendsIds)(JNIEnv *env, jclass c, jint id, jstring ids) {
    reportIdString(env, "setFriendsIds", id, ids);
}

JNIEXPORT void JNICALL P(social_FacebookConnector_setActionFromFacebook)(JNIEnv *env, jclass c, jstring action) {
    char buf[4096] = "setActionFromFacebook ";
    append(env, buf, sizeof buf, action);
    report(env, buf);
}

JNIEXPORT jint JNICALL P(modules_FBTrackingModule_getRegistrationTimestamp)(JNIEnv *env, jclass c) {
    report(env, "getRegistrationTimestamp");
    return property(env, "game.registrationTime");
}

JNIEXPORT jint JNICALL P(modules_FBTrackingModule_getCharacterLevel)(JNIEnv *env, jclass c) {
    report(env, "getCharacterLevel");
    return property(env, "game.characterLevel");
}

JNIEXPORT void JNICALL P(social_GooglePlusConnector_onQuestCompleted)(JNIEnv *env, jobject self, jstring questId) {
    char buf[4096] = "onQuestCompleted ";
    append(env, buf, sizeof buf, questId);
    report(env, buf);
}

/* Reports each quest as id:eventId:progress, separated by ';'. */
JNIEXPORT void JNICALL P(social_GooglePlusConnector_loadGoogleQuests)(JNIEnv *env, jobject self, jobject quests) {
    char buf[8192] = "loadGoogleQuests ";
    jclass list = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, list, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    jint n = (*env)->CallIntMethod(env, quests, size);
    for (jint i = 0; i < n; i++) {
        jobject quest = (*env)->CallObjectMethod(env, quests, get, i);
        jclass qc = (*env)->GetObjectClass(env, quest);
        jstring questId = (jstring) (*env)->CallObjectMethod(env, quest, (*env)->GetMethodID(env, qc, "getQuestId", "()Ljava/lang/String;"));
        jstring eventId = (jstring) (*env)->CallObjectMethod(env, quest, (*env)->GetMethodID(env, qc, "getEventId", "()Ljava/lang/String;"));
        jint progress = (*env)->CallIntMethod(env, quest, (*env)->GetMethodID(env, qc, "getGoogleProgress", "()I"));
        char num[32];
        if (i > 0) strncat(buf, ";", sizeof buf - strlen(buf) - 1);
        append(env, buf, sizeof buf, questId);
        strncat(buf, ":", sizeof buf - strlen(buf) - 1);
        append(env, buf, sizeof buf, eventId);
        snprintf(num, sizeof num, ":%d", progress);
        strncat(buf, num, sizeof buf - strlen(buf) - 1);
    }
    report(env, buf);
}

JNIEXPORT void JNICALL P(social_GooglePlusConnector_newQuestsAvailable)(JNIEnv *env, jobject self, jlong hash, jboolean needSaving) {
    char buf[96];
    snprintf(buf, sizeof buf, "newQuestsAvailable %lld %s", (long long) hash, needSaving ? "true" : "false");
    report(env, buf);
}

JNIEXPORT void JNICALL P(social_GooglePlusConnector_synchronizeAchievements)(JNIEnv *env, jclass c) {
    report(env, "synchronizeAchievements");
}

JNIEXPORT void JNICALL P(social_GooglePlusConnector_synchronizeRating)(JNIEnv *env, jclass c) {
    report(env, "synchronizeRating");
}
