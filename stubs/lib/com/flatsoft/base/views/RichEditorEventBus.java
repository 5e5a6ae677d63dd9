// Stand-in for flatsoft's RichEditorEventBus (not served here): carries the toolbar's formatting commands to the editor.
package com.flatsoft.base.views;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RichEditorEventBus {
    private final PublishSubject<String> mCommands = PublishSubject.create();

    void post(String command) {
        mCommands.onNext(command);
    }

    Observable<String> commands() {
        return mCommands;
    }
}
