/*
 * Wraps EditProfileViewModel.resetAvatar as a callable suspending object.
 */
package com.cytavio.torsarex.viewmodel

internal class ResetAvatarContinuation(private val vm:EditProfileViewModel){suspend operator fun invoke()=vm.resetAvatar()}
