/*
 * Routes values emitted by a Kotlin flow to UI or view-model updates, with the integer mode
 * choosing both the handler and the type that owner is cast to. emit sends Unit values to the
 * view-holder handler (modes 0 and 1), Result values to toasts or the review list (2 and 5), lists
 * to view-model state flows (3, 4 and 6), and scene details to scene or word-test view models (7
 * and any other mode). Each handler returns Unit.INSTANCE, or the coroutine suspension marker when
 * a delegated view-model call suspends. Mode and owner must agree, or the cast in the handler
 * throws ClassCastException.
 */
package com.cytavio.torsarex.ui.adapter;

import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.cytavio.torsarex.model.Result;
import com.cytavio.torsarex.network.dto.SceneDetailResponse;
import com.cytavio.torsarex.ui.dialog.WordDetailDialog;
import com.cytavio.torsarex.viewmodel.FolderScenesViewModel;
import com.cytavio.torsarex.viewmodel.RecommendViewModel;
import com.cytavio.torsarex.viewmodel.ReviewViewModel;
import com.cytavio.torsarex.viewmodel.SceneDescriptionViewModel;
import com.cytavio.torsarex.viewmodel.SceneDetailViewModel;
import com.cytavio.torsarex.viewmodel.WordMemoryTestViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class MultiFlowCollector implements FlowCollector {

    /**
     * Fixed at construction. Each handler switches on it again, so one value selects both the
     * handler and the owner's expected class.
     */
    public final int mode;
    public final Object owner;

    public MultiFlowCollector(final int mode, final Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 2 expects a WordDetailDialog owner. Every other mode that reaches here, in practice 5,
     * expects a ReviewViewModel.
     */
    public final Object handleResult(final Result result, Continuation continuation) {
        switch (mode) {
            case 2:
                WordDetailDialog wordDetailDialog = (WordDetailDialog) owner;
                int i = WordDetailDialog.DEFAULT_INT;
                // Success shows its data as a short toast, and Error shows its message as a long
                // one. Success data must be a String or the cast fails.
                if (result instanceof Result.Success) {
                    String data = (String) ((Result.Success) result).getData();
                    Toast.makeText(wordDetailDialog.requireContext(), data, Toast.LENGTH_SHORT).show();
                } else if (result instanceof Result.Error) {
                    final String message = ((Result.Error) result).getMessage();
                    Toast.makeText(wordDetailDialog.requireContext(), message, Toast.LENGTH_LONG).show();
                } else if (result instanceof Result.Loading) {
                    // Nothing to show while loading
                }

                return Unit.INSTANCE;
            default:
                // Hands the Result and the continuation to the review view model, which may
                // suspend.
                Object updateResult = ((ReviewViewModel) owner).updateReviewListState(result, continuation);
                // Passing the suspension marker back lets the coroutine resume later. Any other
                // return is replaced by Unit.
                return updateResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? updateResult : Unit.INSTANCE;
        }
    }

    public final Object handleSceneDetail(final SceneDetailResponse response, Continuation continuation) {
        switch (mode) {
            case 7:
                SceneDetailViewModel sceneDetailViewModel = (SceneDetailViewModel) owner;
                // A null active id means no scene is active yet, so the update passes the filter
                // below.
                Long currentActiveSceneId = (Long) ((kotlinx.coroutines.flow.d0_2) sceneDetailViewModel.activeServerSceneId).getValue();
                String message;
                // Example: with active id 5 and a response for scene 7, the update is logged and
                // dropped. A response for scene 5 falls through and is published to _sceneDetail.
                if (currentActiveSceneId != null && response.getServerSceneId() != currentActiveSceneId) {
                    message = "Ignoring update for non-active sceneId=" + response.getServerSceneId() + ", active=" + currentActiveSceneId;
                    XLog.d(message);
                    return Unit.INSTANCE;
                }
                message = "Applying scene detail update for active sceneId=" + currentActiveSceneId + ": " + response.getTitle();
                XLog.d(message);
                ((kotlinx.coroutines.flow.d0_2) sceneDetailViewModel._sceneDetail).g(response);
                return Unit.INSTANCE;
            default:
                // Reached from emit for every mode except 7, so owner must be a
                // WordMemoryTestViewModel.
                WordMemoryTestViewModel wordMemoryTestViewModel = (WordMemoryTestViewModel) owner;
                long responseSceneId = response.getServerSceneId();
                // Expects the flow to hold a Number; the value is unboxed to a long for the
                // comparison.
                long currentSceneId = ((Number) ((kotlinx.coroutines.flow.d0_2) wordMemoryTestViewModel._serverSceneId).getValue()).longValue();
                Object applyResult;
                // Only a detail for the current scene is applied. Mismatches are dropped without
                // logging, unlike mode 7.
                if (responseSceneId == currentSceneId) {
                    applyResult = wordMemoryTestViewModel.applySceneDetail(response, continuation);
                    // Returns the marker when applySceneDetail suspends, so the caller waits
                    // instead of taking Unit early.
                    if (applyResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    }
                }

                return Unit.INSTANCE;
        }
    }

    /**
     * Each mode publishes the whole list to its owner's state flow and logs the size. An empty
     * list is published as-is and logs a count of 0.
     */
    public final Object handleList(final List list, final Continuation continuation) {
        switch (mode) {
            case 3:
                ((kotlinx.coroutines.flow.d0_2) ((FolderScenesViewModel) owner)._scenes).g(list);
                String message = "Local scenes updated: " + list.size() + " scenes";
                XLog.d(message);
                return Unit.INSTANCE;
            case 4:
                String msg = "Local categories updated: " + list.size() + " items";
                XLog.d(msg);
                ((kotlinx.coroutines.flow.d0_2) ((RecommendViewModel) owner)._categories).g(list);
                return Unit.INSTANCE;
            // Reached for mode 6 from emit, with a SceneDescriptionViewModel owner.
            default:
                ((kotlinx.coroutines.flow.d0_2) ((SceneDescriptionViewModel) owner)._folders).g(list);
                String msg2 = "Loaded " + list.size() + " folders";
                XLog.d(msg2);
                return Unit.INSTANCE;
        }
    }

    /**
     * The Unit value itself carries no data; the emission is only a signal to stop both pulse
     * animations on the owning view holder.
     */
    public final Object handleUnit(final Unit unit, Continuation continuation) {
        switch (mode) {
            case 0:
                SentenceViewHolder sentenceViewHolder = (SentenceViewHolder) owner;
                int i = SentenceViewHolder.TYPE;
                sentenceViewHolder.stopReplayPulse();
                sentenceViewHolder.stopPlayPulse();
                return Unit.INSTANCE;
            default:
                // Mode 1, with a WordPronounceViewHolder owner.
                WordPronounceViewHolder wordPronounceViewHolder = (WordPronounceViewHolder) owner;
                int i2 = WordPronounceViewHolder.NONE;
                wordPronounceViewHolder.stopReplayPulse();
                wordPronounceViewHolder.stopPlayPulse();
                return Unit.INSTANCE;
        }
    }

    /**
     * Modes above 7 or below 0 fall through to handleSceneDetail, whose own default then treats
     * owner as a WordMemoryTestViewModel.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = null;
        switch (mode) {
            case 0:
                result = handleUnit((Unit) value, continuation);
                break;
            case 1:
                result = handleUnit((Unit) value, continuation);
                break;
            case 2:
                result = handleResult((Result) value, continuation);
                break;
            case 3:
                result = handleList((List) value, continuation);
                break;
            case 4:
                result = handleList((List) value, continuation);
                break;
            case 5:
                result = handleResult((Result) value, continuation);
                break;
            case 6:
                result = handleList((List) value, continuation);
                break;
            case 7:
                result = handleSceneDetail((SceneDetailResponse) value, continuation);
                break;
            default:
                result = handleSceneDetail((SceneDetailResponse) value, continuation);
                break;
        }
        return result;
    }
}
