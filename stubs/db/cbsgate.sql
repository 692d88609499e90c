-- Stand-in for the terminal's gate procedures in package cbsgate (not the real host logic): plain
-- routines in database cbsgate with the parameters model.CBSGATE, model.CTPRE_IN_GATE and
-- model.MODEL bind, working on the tables of database tos (loaded under sql_mode='' by
-- stubs/db/start.sh). Each returns a status ('1' done, '0' refused) and a message built from its
-- inputs (with concat_ws, so that a NULL input adds nothing, as Oracle's || does). A pre-gate row is open while hist_flg is not 'Y' and it has no gate out time.
-- Item moves: gate in of a receiving job brings the container in on the truck (item row, current
-- item_location 'C'/'T' at the truck), its undo takes it out again; gate out of a delivery job
-- takes the container out (item hist_flg 'Y', its current location becomes history 'H').
delimiter //

create procedure cbsgate.PregateInRecevingJob(out p_status varchar(10), in p_driver_id varchar(50),
    in p_truck_id varchar(50), in p_batch_no varchar(50), in p_truck_type varchar(50),
    in p_chassis_id varchar(50), in p_chassis_type varchar(50), in p_damage_code varchar(50),
    in p_damage_pos varchar(50), in p_damage_desc varchar(200), in p_container_no varchar(50),
    in p_mgw varchar(20), in p_seal_no varchar(50), in p_gate_no varchar(50), in p_weight varchar(20),
    in p_username varchar(50), out p_message varchar(400), out p_gate_seq varchar(50))
begin
    declare v_key int;
    declare v_seq varchar(50);
    select max(container_key) into v_key from tos.anne_container
        where container_no = p_container_no and hist_yn <> 'Y';
    select max(gate_seqs) into v_seq from tos.ctpre_in_gate
        where container_no = p_container_no and hist_flg <> 'Y' and gate_out_time is null;
    if v_key is null then
        set p_status = '0', p_gate_seq = '',
            p_message = concat_ws('', 'container ', p_container_no, ' has no export announcement');
    elseif v_seq is not null then
        set p_status = '0', p_gate_seq = '',
            p_message = concat_ws('', 'container ', p_container_no, ' is already at the gate as ', v_seq);
    else
        set v_seq = concat(date_format(now(), '%Y%m%d'), nextval(tos.gate_seq));
        insert into tos.ctpre_in_gate (gate_seqs, container_key, container_no, truck_id, chassis_id,
            driver_id, truck_type, chassis_type, batch_no, damage_code, damage_pos, seal_no, gate_no,
            weight_in, job_type, job_no, ves_id, ctr_size, ctr_type, iso, create_date, create_by)
        select v_seq, v_key, p_container_no, p_truck_id, p_chassis_id, p_driver_id, p_truck_type,
            p_chassis_type, p_batch_no, nullif(p_damage_code, ''), nullif(p_damage_pos, ''),
            p_seal_no, p_gate_no, nullif(p_weight, ''), 'KE', a.ke_no, a.ves_id, m.ctr_size,
            m.ctr_type, m.iso_code, now(), p_username
        from tos.anne_container a left join tos.master_container m on m.container_no = a.container_no
        where a.container_key = v_key and a.hist_yn <> 'Y' limit 1;
        if nullif(p_damage_code, '') is not null then
            insert into tos.item_damage (item_key, damage_code, damage_pos, damage_desc, crt_ts, userid)
            values (v_key, p_damage_code, p_damage_pos, p_damage_desc, now(), p_username);
        end if;
        update tos.master_container set mgw = nullif(p_mgw, ''), update_time = now(),
            update_userid = p_username where container_no = p_container_no;
        set p_status = '1', p_gate_seq = v_seq,
            p_message = concat_ws('', 'container ', p_container_no, ' pre-gated on truck ', p_truck_id,
                ' as gate seq ', v_seq);
    end if;
end//

create procedure cbsgate.gateInRecevingJob(out p_status varchar(10), in p_item_key int,
    in p_gate_seqs varchar(50), in p_username varchar(50), out p_message varchar(400))
begin
    declare v_no varchar(50);
    declare v_truck varchar(50);
    select max(container_no), max(truck_id) into v_no, v_truck from tos.ctpre_in_gate
        where gate_seqs = p_gate_seqs and container_key = p_item_key and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_no is null then
        set p_status = '0',
            p_message = concat_ws('', 'gate seq ', p_gate_seqs, ' of item ', p_item_key, ' not found');
    else
        update tos.ctpre_in_gate set gate_in = 'Y', gate_in_time = ifnull(gate_in_time, now()),
            in_oper = p_username, update_date = now(), update_by = p_username
            where gate_seqs = p_gate_seqs and container_key = p_item_key;
        if exists (select 1 from tos.item where item_key = p_item_key) then
            update tos.item set item_no = v_no, hist_flg = 'N' where item_key = p_item_key;
        else
            insert into tos.item (item_key, item_no, hist_flg) values (p_item_key, v_no, 'N');
        end if;
        update tos.item_location set stk_pch = 'H' where item_key = p_item_key and stk_pch = 'C';
        insert into tos.item_location (item_key, stk_pch, stk_class, stack)
            values (p_item_key, 'C', 'T', v_truck);
        set p_status = '1', p_message = concat_ws('', 'gate in receiving item ', p_item_key, ' ', v_no,
            ' gate seq ', p_gate_seqs, ' by ', p_username);
    end if;
end//

create procedure cbsgate.undogateInRecevingJob(out p_status varchar(10), in p_item_key int,
    in p_gate_seqs varchar(50), in p_username varchar(50), out p_message varchar(400))
begin
    declare v_no varchar(50);
    select max(container_no) into v_no from tos.ctpre_in_gate
        where gate_seqs = p_gate_seqs and container_key = p_item_key and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_no is null then
        set p_status = '0',
            p_message = concat_ws('', 'gate seq ', p_gate_seqs, ' of item ', p_item_key, ' not found');
    elseif exists (select 1 from tos.ctpre_in_gate where gate_seqs = p_gate_seqs
            and (gate_in_time is null or stack_on_yard is not null or stack_on_trk is not null)) then
        set p_status = '0', p_message = concat_ws('', 'item ', p_item_key, ' gate seq ', p_gate_seqs,
            ' is not gated in or already stacked');
    else
        update tos.ctpre_in_gate set gate_in = 'N', gate_in_time = null, undo_time = now(),
            undo_by = p_username, undo_oper = p_username, update_date = now(), update_by = p_username
            where gate_seqs = p_gate_seqs and container_key = p_item_key;
        delete from tos.item_location where item_key = p_item_key and stk_pch = 'C' and stk_class = 'T';
        update tos.item set hist_flg = 'Y' where item_key = p_item_key;
        set p_status = '1', p_message = concat_ws('', 'undo gate in receiving item ', p_item_key, ' ', v_no,
            ' gate seq ', p_gate_seqs, ' by ', p_username);
    end if;
end//

create procedure cbsgate.gateInDeliveryJob(out p_status varchar(10), in p_item_key int,
    in p_gate_seqs varchar(50), in p_username varchar(50), out p_message varchar(400))
begin
    declare v_no varchar(50);
    select max(container_no) into v_no from tos.ctpre_in_gate
        where gate_seqs = p_gate_seqs and container_key = p_item_key and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_no is null then
        set p_status = '0',
            p_message = concat_ws('', 'gate seq ', p_gate_seqs, ' of item ', p_item_key, ' not found');
    else
        update tos.ctpre_in_gate set gate_in = 'Y', gate_in_time = ifnull(gate_in_time, now()),
            in_oper = p_username, update_date = now(), update_by = p_username
            where gate_seqs = p_gate_seqs and container_key = p_item_key;
        set p_status = '1', p_message = concat_ws('', 'gate in delivery item ', p_item_key, ' ', v_no,
            ' gate seq ', p_gate_seqs, ' by ', p_username);
    end if;
end//

create procedure cbsgate.undogateInDeliveryJob(out p_status varchar(10), in p_item_key int,
    in p_gate_seqs varchar(50), in p_gate_no varchar(50), in p_username varchar(50),
    out p_message varchar(400))
begin
    declare v_no varchar(50);
    select max(container_no) into v_no from tos.ctpre_in_gate
        where gate_seqs = p_gate_seqs and container_key = p_item_key and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_no is null then
        set p_status = '0',
            p_message = concat_ws('', 'gate seq ', p_gate_seqs, ' of item ', p_item_key, ' not found');
    elseif exists (select 1 from tos.ctpre_in_gate where gate_seqs = p_gate_seqs
            and (gate_in_time is null or stack_on_trk is not null)) then
        set p_status = '0', p_message = concat_ws('', 'item ', p_item_key, ' gate seq ', p_gate_seqs,
            ' is not gated in or already on the truck');
    else
        update tos.ctpre_in_gate set gate_in = 'N', gate_in_time = null, undo_time = now(),
            undo_by = p_username, undo_oper = p_username, update_date = now(), update_by = p_username
            where gate_seqs = p_gate_seqs and container_key = p_item_key;
        set p_status = '1', p_message = concat_ws('', 'undo gate in delivery item ', p_item_key, ' ', v_no,
            ' gate seq ', p_gate_seqs, ' at gate ', p_gate_no, ' by ', p_username);
    end if;
end//

create procedure cbsgate.gateOutReceiving(out p_status varchar(10), in p_item_key int,
    in p_gate_seqs varchar(50), in p_gate_no varchar(50), in p_username varchar(50),
    out p_message varchar(400))
begin
    declare v_no varchar(50);
    select max(container_no) into v_no from tos.ctpre_in_gate
        where gate_seqs = p_gate_seqs and container_key = p_item_key and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_no is null then
        set p_status = '0',
            p_message = concat_ws('', 'gate seq ', p_gate_seqs, ' of item ', p_item_key, ' not found');
    elseif exists (select 1 from tos.ctpre_in_gate where gate_seqs = p_gate_seqs
            and (gate_in_time is null or stack_on_yard is null)) then
        set p_status = '0', p_message = concat_ws('', 'item ', p_item_key, ' gate seq ', p_gate_seqs,
            ' is not gated in or not stacked on the yard');
    else
        update tos.ctpre_in_gate set gate_out = 'Y', gate_out_time = now(), out_oper = p_username,
            gate_out_no = p_gate_no, hist_flg = 'Y', update_date = now(), update_by = p_username
            where gate_seqs = p_gate_seqs and container_key = p_item_key;
        set p_status = '1', p_message = concat_ws('', 'gate out receiving item ', p_item_key, ' ', v_no,
            ' gate seq ', p_gate_seqs, ' at gate ', p_gate_no, ' by ', p_username);
    end if;
end//

create procedure cbsgate.gateOutDelivery(out p_status varchar(10), in p_item_key int,
    in p_gate_seqs varchar(50), in p_gate_no varchar(50), in p_username varchar(50),
    out p_message varchar(400))
begin
    declare v_no varchar(50);
    select max(container_no) into v_no from tos.ctpre_in_gate
        where gate_seqs = p_gate_seqs and container_key = p_item_key and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_no is null then
        set p_status = '0',
            p_message = concat_ws('', 'gate seq ', p_gate_seqs, ' of item ', p_item_key, ' not found');
    elseif exists (select 1 from tos.ctpre_in_gate where gate_seqs = p_gate_seqs
            and (gate_in_time is null or stack_on_trk is null)) then
        set p_status = '0', p_message = concat_ws('', 'item ', p_item_key, ' gate seq ', p_gate_seqs,
            ' is not gated in or not on the truck');
    else
        update tos.ctpre_in_gate set gate_out = 'Y', gate_out_time = now(), out_oper = p_username,
            gate_out_no = p_gate_no, hist_flg = 'Y', update_date = now(), update_by = p_username
            where gate_seqs = p_gate_seqs and container_key = p_item_key;
        update tos.item set hist_flg = 'Y' where item_key = p_item_key;
        update tos.item_location set stk_pch = 'H' where item_key = p_item_key and stk_pch = 'C';
        set p_status = '1', p_message = concat_ws('', 'gate out delivery item ', p_item_key, ' ', v_no,
            ' gate seq ', p_gate_seqs, ' at gate ', p_gate_no, ' by ', p_username);
    end if;
end//

-- Truck in: the truck's open rows of the batch are gated in and get one truck-in sequence.
create procedure cbsgate.DoTruckIn(out p_status varchar(10), in p_batch_no varchar(50),
    in p_truck_id varchar(50), out p_message varchar(400))
begin
    declare v_rows int;
    declare v_seq varchar(50);
    select count(*), max(truck_seqs) into v_rows, v_seq from tos.ctpre_in_gate
        where batch_no = p_batch_no and truck_id = p_truck_id and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_rows = 0 then
        set p_status = '0', p_message = concat_ws('', 'no open pre-gate rows for truck ', p_truck_id,
            ' batch ', p_batch_no);
    else
        if v_seq is null then
            set v_seq = concat(date_format(now(), '%Y%m%d'), nextval(tos.trk_in_seq));
        end if;
        update tos.ctpre_in_gate set truck_seqs = ifnull(truck_seqs, v_seq), gate_in = 'Y',
            gate_in_time = ifnull(gate_in_time, now()), update_date = now()
            where batch_no = p_batch_no and truck_id = p_truck_id and hist_flg <> 'Y'
            and gate_out_time is null;
        set p_status = '1', p_message = concat_ws('', 'truck ', p_truck_id, ' batch ', p_batch_no,
            ' in as truck seq ', v_seq, ' with ', v_rows, ' rows');
    end if;
end//

-- Truck out: the truck's open rows of the batch are closed and the batch is released.
create procedure cbsgate.DoTruckOut(out p_status varchar(10), in p_batch_no varchar(50),
    in p_truck_id varchar(50), out p_message varchar(400))
begin
    declare v_rows int;
    select count(*) into v_rows from tos.ctpre_in_gate
        where batch_no = p_batch_no and truck_id = p_truck_id and hist_flg <> 'Y'
        and gate_out_time is null;
    if v_rows = 0 then
        set p_status = '0', p_message = concat_ws('', 'no open pre-gate rows for truck ', p_truck_id,
            ' batch ', p_batch_no);
    else
        update tos.ctpre_in_gate set gate_out = 'Y', gate_out_time = now(), hist_flg = 'Y',
            update_date = now()
            where batch_no = p_batch_no and truck_id = p_truck_id and hist_flg <> 'Y'
            and gate_out_time is null;
        update tos.truck_bat_temp set in_use = 'N', driver_id = null, update_date = now()
            where batch_no = p_batch_no;
        set p_status = '1', p_message = concat_ws('', 'truck ', p_truck_id, ' batch ', p_batch_no,
            ' out, ', v_rows, ' rows closed');
    end if;
end//

-- Picks, for the open row of the batch that holds item p_item_key, the first (by item key) container
-- on the yard of the row's size and type that no other open row holds, and puts it on the row.
create procedure cbsgate.pickBestDeliveryEmpty(out p_status varchar(10), in p_item_key varchar(50),
    in p_bat_no varchar(50), in p_username varchar(50), out p_message varchar(400),
    out p_picked int)
begin
    declare v_seq varchar(50);
    declare v_size int;
    declare v_type varchar(10);
    declare v_no varchar(50);
    set p_picked = 0;
    select max(gate_seqs), max(ctr_size), max(ctr_type) into v_seq, v_size, v_type
        from tos.ctpre_in_gate where batch_no = p_bat_no and container_key = p_item_key
        and hist_flg <> 'Y' and gate_out_time is null;
    if v_seq is null then
        set p_status = '0', p_message = concat_ws('', 'no open row of item ', p_item_key, ' for batch ',
            p_bat_no);
    else
        select min(i.item_key) into p_picked from tos.item i
            join tos.item_location l on l.item_key = i.item_key and l.stk_pch = 'C' and l.stk_class = 'Y'
            join tos.master_container m on m.container_no = i.item_no
            where i.hist_flg <> 'Y' and m.ctr_size = v_size and m.ctr_type = v_type
            and not exists (select 1 from tos.ctpre_in_gate g where g.container_key = i.item_key
                and g.hist_flg <> 'Y' and g.gate_out_time is null and g.gate_seqs <> v_seq);
        if p_picked is null then
            set p_status = '0', p_picked = 0, p_message = concat_ws('', 'no ', v_size, ' ', v_type,
                ' container on the yard for batch ', p_bat_no);
        else
            select item_no into v_no from tos.item where item_key = p_picked;
            update tos.ctpre_in_gate set container_key = p_picked, container_no = v_no,
                update_date = now(), update_by = p_username where gate_seqs = v_seq;
            set p_status = '1', p_message = concat_ws('', 'item ', p_picked, ' ', v_no, ' picked for batch ',
                p_bat_no, ' by ', p_username);
        end if;
    end if;
end//

-- Doubles the batch's latest open truck-loosing row (loaded or not) as a new row without a
-- container, under a new gate sequence.
create procedure cbsgate.doubleTL(out p_status varchar(10), in p_batch_no varchar(50),
    out p_message varchar(400))
begin
    declare v_src varchar(50);
    declare v_seq varchar(50);
    select gate_seqs into v_src from tos.ctpre_in_gate where batch_no = p_batch_no
        and tl_yn = 'Y' and hist_flg <> 'Y' and gate_out_time is null
        order by create_date desc, length(gate_seqs) desc, gate_seqs desc limit 1;
    if v_src is null then
        set p_status = '0', p_message = concat_ws('', 'no open truck-loosing row for batch ', p_batch_no);
    else
        set v_seq = concat(date_format(now(), '%Y%m%d'), nextval(tos.gate_seq));
        insert into tos.ctpre_in_gate (gate_seqs, container_key, truck_id, chassis_id, driver_id,
            batch_no, tl_yn, job_type, ves_id, gate_no, truck_type, chassis_type, truck_seqs,
            gate_in, gate_in_time, create_date, create_by)
        select v_seq, 0, truck_id, chassis_id, driver_id, batch_no, tl_yn, job_type, ves_id, gate_no,
            truck_type, chassis_type, truck_seqs, gate_in, gate_in_time, now(), create_by
        from tos.ctpre_in_gate where gate_seqs = v_src;
        set p_status = '1', p_message = concat_ws('', 'truck-loosing row ', v_src, ' of batch ', p_batch_no,
            ' doubled as ', v_seq);
    end if;
end//

delimiter ;
