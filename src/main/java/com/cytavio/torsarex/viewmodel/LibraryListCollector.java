/*
 * Handles list emissions for a library view model in one of two modes chosen at construction. With
 * kind 0 the list is the folder list, which is stored and then has its stats loaded. With any
 * other kind the list is a scene list, and only the stats of the folders already stored are
 * reloaded. emit hands every emission to handleListUpdate.
 */
package com.cytavio.torsarex.viewmodel;

import com.elvishew.xlog.XLog;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * kind 为 0 时更新文件夹列表并加载统计；其余情况在场景变化时刷新当前文件夹统计。
 */
public final class LibraryListCollector implements FlowCollector {

    /**
     * The value 0 selects folder mode, and every other value selects scene-refresh mode.
     */
    public final int kind;
    public final LibraryViewModel viewModel;

    public LibraryListCollector(LibraryViewModel vm, int kind) {
        this.kind = kind;
        this.viewModel = vm;
    }

    public final Object handleListUpdate(List list, Continuation continuation) {
        int i = this.kind;
        LibraryViewModel libraryViewModel = this.viewModel;

        switch (i) {
            case 0: {
                XLog.d("Folders updated: " + list.size() + " items");
                // The folders are stored before loadFolderStats runs, so the stored value already
                // matches the list whose stats are loading.
                libraryViewModel._folders.setValue(list);
                libraryViewModel.loadFolderStats(list);
                break;
            }
            default: {
                XLog.d("Scenes changed: " + list.size() + ", refreshing folder stats");
                // Only the size of the scene list is used, and only for the log. Stats are
                // reloaded for the stored folders, and the reload is skipped while no folders are
                // stored.
                List currentFolders = libraryViewModel._folders.getValue();
                if (!currentFolders.isEmpty()) {
                    libraryViewModel.loadFolderStats(currentFolders);
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                return this.handleListUpdate((List) obj, continuation);
            }
            default: {
                return this.handleListUpdate((List) obj, continuation);
            }
        }
    }
}
