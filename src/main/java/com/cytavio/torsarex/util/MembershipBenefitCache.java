package com.cytavio.torsarex.util;

import com.google.gson.Gson;
import com.cytavio.torsarex.network.dto.MembershipBenefitCacheSnapshot;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public abstract class MembershipBenefitCache {

    public static final Gson gson = new Gson();

    /**
     * Returns null when nothing is stored, the text is blank, or reading, parsing or casting
     * throws. Callers never see an exception.
     */
    public static MembershipBenefitCacheSnapshot loadMembershipBenefitCache() {
        Object outcome;
        try {
            Result.Companion companion = Result.Companion;
            String str = KvStore.getString("membership_benefit_cache", "");
            // Turns a null from KvStore into empty text, so isBlank always gets a string.
            if (str == null) {
                str = "";
            }
            // Blank text gives a null snapshot without calling Gson.
            outcome = Result.constructor_impl(StringsKt.isBlank(str) ? null : (MembershipBenefitCacheSnapshot) gson.fromJson(str, new CacheTypeTokens.ApiResponseTypeToken().getType()));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            outcome = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Object obj = outcome;
        // A captured failure is collapsed to null, the same as an empty cache.
        if (Result.isFailure_impl(outcome)) {
            obj = null;
        }
        return (MembershipBenefitCacheSnapshot) obj;
    }

}
