/*
 * Supplies every main-set archetype as one freshly built instance each, in a fixed order, as an
 * immutable list from which a selector can pick by training goal.
 */
package renrara.model.archetype;

import java.util.List;

public class ArchetypeCatalog {

    /**
     * Each call builds new instances, so two lists never share archetype objects. The result comes
     * from List.of and cannot be changed, so entries are added or removed only here.
     * ArchetypeSelector picks uniformly by index among the entries matching a goal. With a seeded
     * Random, reordering this list therefore changes which archetype a given seed returns.
     */
    public List<MainSetArchetype> createDefaultList() {
        return List.of(
                new ProgressiveRampWarmupArchetype(),
                new RaceOpenerWarmupArchetype(),
                new CadenceBuildWarmupArchetype(),
                new StepActivationWarmupArchetype(),

                new PostTestFlushCooldownArchetype(),
                new AlpineDescentCooldownArchetype(),
                new SpinDownRelaxCooldownArchetype(),
                new DeepRecoveryGlideCooldownArchetype(),

                new ActiveRecoverySpinArchetype(),
                new CadenceDrillRecoveryArchetype(),

                new CadencePyramidEnduranceArchetype(),
                new EnduranceSprintBurstsArchetype(),
                new RollingTerrainEnduranceArchetype(),

                new TorqueClimbTempoArchetype(),
                new TempoWaveArchetype(),
                new StandingSurgeTempoArchetype(),

                new CrissCrossSweetSpotArchetype(),
                new ProgressiveSweetSpotArchetype(),
                new HardStartSweetSpotArchetype(),

                new OverUnderThresholdArchetype(),
                new ClassicThresholdBlocksArchetype(),
                new DescendingThresholdLadderArchetype(),

                new MicroBurstVo2MaxArchetype(),
                new LongIntervalVo2MaxArchetype(),
                new RonnestadVo2MaxArchetype(),

                new LeadOutSprintRaceArchetype(),
                new BreakawayAttackRaceArchetype(),
                new ProIntermittent4515Archetype(),
                new ClassicsPunchClimbArchetype()
        );
    }
}
