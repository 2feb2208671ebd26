/*
 * Reads the snapshot stored as JSON under the key membership_benefit_cache and parses it with one
 * shared Gson instance, returning null when nothing usable is stored.
 */
package com.cytavio.torsarex.util;

import com.google.gson.Gson;
import com.cytavio.torsarex.network.dto.MembershipBenefitCacheSnapshot;

import kotlin.text.StringsKt;

public abstract class MembershipBenefitCache {

    public static final Gson gson = new Gson();

    public static MembershipBenefitCacheSnapshot loadMembershipBenefitCache() {
        try {
            String str = KvStore.INSTANCE.getString("membership_benefit_cache", "");
            // A null from the store is treated as empty, so it also ends as a null result.
            if (str == null) {
                str = "";
            }
            return StringsKt.isBlank(str) ? null : gson.fromJson(str, MembershipBenefitCacheSnapshot.class);
        } catch (Throwable th) {
            // A failure is collapsed to null, the same as an empty cache.
            return null;
        }
    }

}
