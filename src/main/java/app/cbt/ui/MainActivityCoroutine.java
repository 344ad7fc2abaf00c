package app.cbt.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.jalsanix.cbt.MainActivity;

/**
 * One coroutine body class for several tasks, chosen by label. Every copy made by k keeps the same
 * argument and activity.
 */
public final class MainActivityCoroutine extends k5.h implements Function2 {

    public final int label;

    public final MainActivity activity;

    public final String argument;

    public MainActivityCoroutine(final int value, final Continuation continuation, final String s, final MainActivity activity) {
        super(2, continuation);
        this.label = value;
        this.activity = activity;
        this.argument = s;
    }

    @Override
    public final Object invoke(Object create, Object invoke) {
        final int value = this.label;
        final CoroutineScope coroutineScope = (CoroutineScope) create;
        final Continuation continuation = (Continuation) invoke;
        // Label 1 discards the body's result and returns Unit. Every other label returns what n
        // returns, the result of loadBitmap.
        switch (value) {
            default: {
                create = this.k(continuation, coroutineScope);
                return ((MainActivityCoroutine)create).n(Unit.INSTANCE);
            }
            case 1: {
                create = this.k(continuation, coroutineScope);
                invoke = Unit.INSTANCE;
                ((MainActivityCoroutine)create).n((Object)invoke);
                return invoke;
            }
        }
    }

    @Override
    public final Continuation k(final Continuation continuation, final Object o) {
        // Labels above 1 become 2. In n, 2 behaves like 0, since only 1 is handled differently.
        switch (this.label) {
            case 0: {
                return new MainActivityCoroutine(0, continuation, argument, activity);
            }
            case 1: {
                return new MainActivityCoroutine(1, continuation, argument, activity);
            }
            default: {
                return new MainActivityCoroutine(2, continuation, argument, activity);
            }
        }
    }

    @Override
    public final Object n(final Object o) {
        switch (this.label) {
            default: {
                g4.a_2.w(o);
                // The body has no suspension point, so it finishes in a single call.
                return MainActivity.loadBitmap(activity, this.argument);
            }
            case 1: {
                g4.a_2.w(o);
                MainActivity.loadBitmap(activity, this.argument);
                return Unit.INSTANCE;
            }
        }
    }
}
