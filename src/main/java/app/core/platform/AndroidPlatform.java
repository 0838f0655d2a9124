package app.core.platform;

/** The platform the library runs on: Android (see PlatformHolder). */
public class AndroidPlatform {
}
