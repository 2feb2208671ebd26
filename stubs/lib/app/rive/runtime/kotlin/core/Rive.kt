package app.rive.runtime.kotlin.core

// Stand-in for the Rive runtime's layout and playback enums (app.rive:rive-android is not served
// by a registry and renders through a native library); only the constants the app names.

enum class Fit { FILL, CONTAIN }

enum class Alignment { CENTER }

enum class Loop { AUTO }
