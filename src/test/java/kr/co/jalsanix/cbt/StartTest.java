package kr.co.jalsanix.cbt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startShowsTheLoginChoiceAndLoadsTheCatalog() {
        String text = screen.describe();
        assertTrue(text, text.contains("Google 계정으로 시작"));
        assertTrue(text, text.contains("익명으로 시작"));
        screen.waitFor("catalog", () -> activity().cachedData != null);
    }
}
