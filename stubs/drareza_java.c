/*
 * Stand-in for the native server framework (libDrareza.Java.so) that DrarezaServer loads. It is
 * not the framework and serves no requests: it implements DrarezaServer's 13 native methods
 * through JNI, keeps the services handed to the last start and the running flags of the
 * standalone and developer modes, prints what it is given, and makes unsigned JWTs.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jobjectArray services = NULL;
static jboolean standaloneRunning = JNI_FALSE;
static jboolean developerRunning = JNI_FALSE;
static jobject lastToken = NULL;

/* String.valueOf(obj): its toString(), or "null". */
static jstring Text(JNIEnv *env, jobject obj) {
	jclass string = (*env)->FindClass(env, "java/lang/String");
	return (*env)->CallStaticObjectMethod(env, string,
			(*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), obj);
}

static void Put(JNIEnv *env, jobject obj) {
	jstring text = Text(env, obj);
	if (text == NULL) {
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	fputs(chars, stdout);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

static jobject ServiceField(JNIEnv *env, jobject service, const char *name) {
	jclass c = (*env)->GetObjectClass(env, service);
	return (*env)->GetObjectField(env, service, (*env)->GetFieldID(env, c, name, "Ljava/lang/String;"));
}

/* Keeps the array and prints the mode with each service's ApiName and ApiClassName. */
static void Start(JNIEnv *env, const char *mode, jobjectArray given) {
	if (services != NULL) {
		(*env)->DeleteGlobalRef(env, services);
	}
	services = (*env)->NewGlobalRef(env, given);
	printf("%s started with", mode);
	jsize n = (*env)->GetArrayLength(env, given);
	for (jsize i = 0; i < n; i++) {
		jobject service = (*env)->GetObjectArrayElement(env, given, i);
		fputs(" ", stdout);
		Put(env, ServiceField(env, service, "ApiName"));
		fputs(" (", stdout);
		Put(env, ServiceField(env, service, "ApiClassName"));
		fputs(")", stdout);
	}
	puts("");
	fflush(stdout);
}

/* Prints the start of an error-info line: the index and, when known, that service's ApiName. */
static void ErrorInfo(JNIEnv *env, const char *what, jint index) {
	printf("%s for index %d", what, (int) index);
	if (services != NULL && index >= 0 && index < (*env)->GetArrayLength(env, services)) {
		fputs(" service ", stdout);
		Put(env, ServiceField(env, (*env)->GetObjectArrayElement(env, services, index), "ApiName"));
	}
}

static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

/* Writes the base64url of in, without padding, and returns the end of what it wrote. */
static char *Base64Url(const unsigned char *in, size_t n, char *out) {
	unsigned bits = 0;
	int count = 0;
	for (size_t i = 0; i < n; i++) {
		bits = (bits << 8) | in[i];
		count += 8;
		while (count >= 6) {
			count -= 6;
			*out++ = alphabet[(bits >> count) & 63];
		}
	}
	if (count > 0) {
		*out++ = alphabet[(bits << (6 - count)) & 63];
	}
	return out;
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_ServerStart(JNIEnv *env, jobject self, jobjectArray given) {
	Start(env, "server", given);
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_DispatchedServerStart(JNIEnv *env, jobject self, jobjectArray given) {
	Start(env, "dispatched", given);
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_StandaloneServerStart(JNIEnv *env, jobject self,
		jobjectArray given, jint port, jstring host, jint protocol, jint transport, jboolean https, jint encoding) {
	Start(env, "standalone", given);
	fputs("standalone on host ", stdout);
	Put(env, host);
	printf(" port %d protocol %d transport %d https %s encoding %d\n", (int) port, (int) protocol,
			(int) transport, https ? "true" : "false", (int) encoding);
	fflush(stdout);
	standaloneRunning = JNI_TRUE;
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_StandaloneServerStop(JNIEnv *env, jobject self) {
	standaloneRunning = JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_drareza_java_DrarezaServer_IsStandaloneServerRunning(JNIEnv *env, jobject self) {
	return standaloneRunning;
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_DeveloperStart(JNIEnv *env, jobject self, jobjectArray given) {
	Start(env, "developer", given);
	developerRunning = JNI_TRUE;
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_DeveloperStop(JNIEnv *env, jobject self) {
	developerRunning = JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_drareza_java_DrarezaServer_IsDeveloperRunning(JNIEnv *env, jobject self) {
	return developerRunning;
}

JNIEXPORT jstring JNICALL Java_drareza_java_DrarezaServer_JWS(JNIEnv *env, jobject self) {
	return lastToken == NULL ? NULL : (*env)->NewLocalRef(env, lastToken);
}

/* An unsigned compact JWT: base64url of {"alg":"none"}, a dot, base64url of claims.toString(), a dot. */
JNIEXPORT jobject JNICALL Java_drareza_java_DrarezaServer_JWT(JNIEnv *env, jobject self, jobject claims) {
	static const char header[] = "{\"alg\":\"none\"}";
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jstring text = Text(env, claims);
	if (text == NULL) {
		return NULL;
	}
	jbyteArray bytes = (*env)->CallObjectMethod(env, text,
			(*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B"), (*env)->NewStringUTF(env, "UTF-8"));
	jsize n = (*env)->GetArrayLength(env, bytes);
	char *token = malloc((sizeof header + n) * 2 + 4);
	char *end = Base64Url((const unsigned char *) header, strlen(header), token);
	*end++ = '.';
	jbyte *claimBytes = (*env)->GetByteArrayElements(env, bytes, NULL);
	end = Base64Url((const unsigned char *) claimBytes, n, end);
	(*env)->ReleaseByteArrayElements(env, bytes, claimBytes, JNI_ABORT);
	*end++ = '.';
	*end = '\0';
	jstring jwt = (*env)->NewStringUTF(env, token);
	free(token);
	if (lastToken != NULL) {
		(*env)->DeleteGlobalRef(env, lastToken);
	}
	lastToken = (*env)->NewGlobalRef(env, jwt);
	return jwt;
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_SetErrorInfo(JNIEnv *env, jobject self, jstring error, jint index) {
	ErrorInfo(env, "error", index);
	fputs(": ", stdout);
	Put(env, error);
	puts("");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_SetErrorInfoWithData(JNIEnv *env, jobject self,
		jstring error, jobject data, jint index) {
	ErrorInfo(env, "error", index);
	fputs(": ", stdout);
	Put(env, error);
	fputs(" data ", stdout);
	Put(env, data);
	puts("");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_drareza_java_DrarezaServer_ResetErrorInfo(JNIEnv *env, jobject self, jint index) {
	ErrorInfo(env, "reset error", index);
	puts("");
	fflush(stdout);
}
