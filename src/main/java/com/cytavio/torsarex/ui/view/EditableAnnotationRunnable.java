/*
 * Runnable that holds an EditableAnnotationView and a kind selector. When run, it passes the view
 * to one of two static callbacks on that view: kind 0 calls onTouchEventLambda, and any other kind
 * calls startEditingLambda.
 */
package com.cytavio.torsarex.ui.view;

public final /* synthetic */ class EditableAnnotationRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EditableAnnotationView view;

    public /* synthetic */ EditableAnnotationRunnable(EditableAnnotationView editableAnnotationView, int kind) {
        this.kind = kind;
        this.view = editableAnnotationView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        EditableAnnotationView editableAnnotationView = this.view;
        // Any kind other than 0, such as 1 or -5, takes the default branch.
        switch (kind) {
            case 0:
                EditableAnnotationView.onTouchEventLambda(editableAnnotationView);
                return;
            default:
                EditableAnnotationView.startEditingLambda(editableAnnotationView);
                return;
        }
    }
}
