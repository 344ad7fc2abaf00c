// Stand-in for a Play services internal callback object that CbtApiClient's library code builds by kind; it holds nothing.
package actions;

public class ClickAction2 {
    public final int kind;

    public ClickAction2(int kind) {
        this.kind = kind;
    }
}
