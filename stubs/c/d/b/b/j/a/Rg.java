package c.d.b.b.j.a;

/**
 * Stand-in for AdMob's reward item: its type and amount.
 */
public class Rg {
    private final String type;
    private final int amount;

    public Rg(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public int a() {
        return amount;
    }

    public String b() {
        return type;
    }
}
