/*
 * Flow collector bound to a PublicSceneDetailViewModel. It writes each emitted value into one of
 * the view model's two holders, chosen by a mode fixed at construction. It never suspends and
 * returns Unit for every emission.
 */
package com.cytavio.torsarex.viewmodel;

import com.elvishew.xlog.XLog;
import com.cytavio.torsarex.network.dto.SceneDetailResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final /* synthetic */ class PublicSceneDetailCollector implements FlowCollector {
    public final /* synthetic */ int mode;
    public final /* synthetic */ PublicSceneDetailViewModel viewModel;

    public /* synthetic */ PublicSceneDetailCollector(PublicSceneDetailViewModel publicSceneDetailViewModel, int mode) {
        this.mode = mode;
        this.viewModel = publicSceneDetailViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        int mode = this.mode;
        PublicSceneDetailViewModel publicSceneDetailViewModel = this.viewModel;
        // Mode 0 casts the value to SceneDetailResponse and stores it. Any other mode casts it to
        // List, stores it as the categories and logs the count, for example "Loaded 3 categories".
        switch (mode) {
            case 0:
                publicSceneDetailViewModel._sceneDetail.setValue((SceneDetailResponse) obj);
                return Unit.INSTANCE;
            default:
                List list = (List) obj;
                publicSceneDetailViewModel._categories.setValue(list);
                XLog.d("Loaded " + list.size() + " categories");
                return Unit.INSTANCE;
        }
    }
}
