/*
 * Defines a file-private constant holding the reward type string FEATURE_QUOTA.
 */
package com.cytavio.torsarex.network.dto

private const val REWARD_TYPE_FEATURE_QUOTA = "FEATURE_QUOTA"
