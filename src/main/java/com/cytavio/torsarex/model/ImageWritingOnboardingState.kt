/*
 * Enumerates three image-writing onboarding stages: CREATE, PRACTICE and COMPLETED.
 */
package com.cytavio.torsarex.model

enum class ImageWritingOnboardingState {
    CREATE,
    PRACTICE,
    COMPLETED
}
