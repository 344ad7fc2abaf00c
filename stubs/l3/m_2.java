// Stand-in for Google Mobile Ads internal l3.m_2: an init result value.
package l3;

public final class m_2 {
}
