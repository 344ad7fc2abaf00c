/*
 * A Kotlin suspend lambda taking a CoroutineScope, whose label picks one of two behaviours over
 * the same activity and string. Label 1 calls MainActivity.loadBitmap and discards its result,
 * while any other label returns that result. invoke makes a fresh copy through create with the
 * given continuation and runs invokeSuspend on that copy, so the instance itself acts as a
 * template.
 */
package app.cbt.ui;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.jalsanix.cbt.MainActivity;

public final class MainActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Fixed per instance and copied by create; only 1 is treated specially by invoke and
     * invokeSuspend, so 0 and 2 behave alike.
     */
    public final int label;

    public final MainActivity activity;

    public final String argument;

    public MainActivityCoroutine(final int value, final Continuation continuation, final String s, final MainActivity activity) {
        // The 2 passed to SuspendLambda is the lambda's arity: scope and continuation.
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
        switch (value) {
            default: {
                create = this.create(coroutineScope, continuation);
                return ((MainActivityCoroutine)create).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                create = this.create(coroutineScope, continuation);
                invoke = Unit.INSTANCE;
                ((MainActivityCoroutine)create).invokeSuspend((Object)invoke);
                return invoke;
            }
        }
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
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
    public final Object invokeSuspend(final Object o) {
        switch (this.label) {
            default: {
                // throwOnFailure rethrows if the resumed value is a failure result, before any
                // work starts.
                ResultKt.throwOnFailure(o);
                return MainActivity.loadBitmap(activity, this.argument);
            }
            case 1: {
                ResultKt.throwOnFailure(o);
                MainActivity.loadBitmap(activity, this.argument);
                return Unit.INSTANCE;
            }
        }
    }
}
