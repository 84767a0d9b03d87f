// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the activity side of its API.
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    void onBackPressedSupport();
}
