package app.cbt.actions;

import kotlin.jvm.functions.Function1;

/** Formats one stack frame of a crash summary as SimpleClass.method:line. */
public final class StackFrameFormatter implements Function1<Object, CharSequence> {
    private final int kind;

    public StackFrameFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Object frame) {
        StackTraceElement element = (StackTraceElement) frame;
        String className = element.getClassName();
        // A class name without a dot gives lastIndexOf -1, so the whole name is kept, and a nested
        // class keeps its Outer$Inner form.
        return className.substring(className.lastIndexOf('.') + 1) + "." + element.getMethodName() + ":" + element.getLineNumber();
    }
}
